# The user-logic wizard's port scan (melvalin_2, "Read port-list from files"): reads the module's
# Imported_HDL_Files and Module_Name from <system_directory>/<system_name>.ptf, finds that Verilog
# module or VHDL entity in the files and writes its ports into the PORT_WIRING of the module's
# enabled bus interface. A port named as a bus signal takes that signal as its type; the others
# stay unset. Whatever it prints the wizard shows as an error.
#
#   perl hdl_port_scan.pl --system_directory=<dir> --system_name=<sys> --target_module_name=<module>

use strict;

my %arg = map { /^--(\w+)=(.*)$/ ? ($1, $2) : () } @ARGV;
my $ptf_file = "$arg{system_directory}/$arg{system_name}.ptf";

my %signal_type = map { $_ => $_ } qw(clk reset reset_n chipselect address read readdata write writedata
	byteenable waitrequest readdatavalid burstcount begintransfer irq irq_n
	hsel haddr htrans hwrite hsize hburst hprot hwdata hrdata hready hresp hbusreq hgrant
	dataa datab result clk_en start prefix done n a b c readra readrb writerc);
$signal_type{hclk} = "clk";
$signal_type{hresetn} = "reset_n";

# --- PTF: a section is [name, data, children], an assignment [name, value], a comment ["#", text]

sub ptf_read
{
	my ($text) = @_;
	my @stack = ([ "", "", [] ]);
	my @unit;
	while ($text =~ /\G\s*(?:#([^\r\n]*)|"((?:\\.|[^"\\])*)"|([{};=])|([^\s{};="#]+))/gc)
	{
		if (defined $1) { push @{$stack[-1][2]}, [ "#", $1 ]; }
		elsif (defined $2) { (my $s = $2) =~ s/\\"/"/g; push @unit, $s; }
		elsif (defined $4) { push @unit, $4; }
		elsif ($3 eq "{") { my $section = [ shift (@unit), join (" ", @unit), [] ]; push @{$stack[-1][2]}, $section; push @stack, $section; @unit = (); }
		elsif ($3 eq "}") { pop @stack; }
		elsif ($3 eq ";") { push @{$stack[-1][2]}, [ $unit[0], $unit[2] ]; @unit = (); }
		else { push @unit, "="; }
	}
	return $stack[0];
}

sub ptf_text
{
	my ($node, $indent) = @_;
	my $text = "";
	foreach my $child (@{$node->[2]})
	{
		if (@$child == 3)
		{
			$text .= $indent . $child->[0] . ($child->[1] eq "" ? "" : " $child->[1]") . "\n$indent\{\n"
				. ptf_text ($child, "$indent   ") . "$indent}\n";
		}
		elsif ($child->[0] eq "#") { $text .= "$indent#$child->[1]\n"; }
		else { (my $value = $child->[1]) =~ s/"/\\"/g; $text .= "$indent$child->[0] = \"$value\";\n"; }
	}
	return $text;
}

# the child of a section by path ("SLAVE avalonS/SYSTEM_BUILDER_INFO/Is_Enabled"); undef if missing
sub ptf_child
{
	my ($node, $path) = @_;
	foreach my $step (split m{/}, $path)
	{
		my ($name, $data) = split / /, $step, 2;
		return undef unless $node && @$node == 3;
		($node) = grep { $_->[0] eq $name && (!defined $data || $_->[1] eq $data) } @{$node->[2]};
	}
	return $node;
}

sub ptf_value
{
	my $node = ptf_child (@_);
	return ($node && @$node == 2) ? $node->[1] : "";
}

# --- HDL: each scanner returns the ports [name, width, direction] of the named module, or undef

# a width from msb and lsb, which may use the module's parameters
sub width
{
	my ($msb, $lsb, $param) = @_;
	foreach ($msb, $lsb)
	{
		s/(\w+)/exists $param->{$1} ? $param->{$1} : $1/ge;
		return 1 unless /^[\d\s()+\-*\/]+$/;
		$_ = eval $_;
	}
	return abs ($msb - $lsb) + 1;
}

sub verilog_ports
{
	my ($text, $module) = @_;
	$text =~ s{/\*.*?\*/}{}gs;
	$text =~ s{//[^\n]*}{}g;
	while ($text =~ /\bmodule\s+(\w+)(.*?)\bendmodule\b/gs)
	{
		next if $module ne "" && $1 ne $module;
		my $body = $2;
		my %param = $body =~ /\b(?:parameter|localparam)\b[^;=]*?(\w+)\s*=\s*(\d+)/g;
		$body =~ s/^\s*#\s*\((?:[^()]*|\([^()]*\))*\)//s;
		my (@ports, %seen);
		my $header = 1;
		foreach my $statement (split /;/, $body)
		{
			$statement =~ s/^\s*\(// if $header;
			$statement =~ s/\)\s*$// if $header;
			next unless $header || $statement =~ /^\s*(input|output|inout)\b/;
			$header = 0;
			my ($direction, $width) = ("", 1);
			foreach my $item (split /,/, $statement)
			{
				if ($item =~ s/^\s*(input|output|inout)\b//) { ($direction, $width) = ($1, 1); }
				$item =~ s/\b(wire|reg|logic|signed|unsigned|tri)\b//g;
				$width = width ($1, $2, \%param) if $item =~ s/\[([^:\]]+):([^\]]+)\]//;
				next unless $direction ne "" && $item =~ /^\s*(\w+)\s*(=.*)?$/;
				push @ports, [ $1, $width, $direction ] unless $seen{$1}++;
			}
		}
		return \@ports;
	}
	return undef;
}

sub vhdl_ports
{
	my ($text, $entity) = @_;
	$text =~ s/--[^\n]*//g;
	while ($text =~ /\bentity\s+(\w+)\s+is\b(.*?)\bend\b/gis)
	{
		next if $entity ne "" && lc $1 ne lc $entity;
		my $body = $2;
		my %param = $body =~ /(\w+)\s*:\s*(?:integer|natural|positive)\s*:=\s*(\d+)/gi;
		next unless $body =~ /\bport\s*\(((?:[^()]*|\((?:[^()]*|\([^()]*\))*\))*)\)\s*;/is;
		my @ports;
		foreach my $declaration (split /;/, $1)
		{
			next unless $declaration =~ /^\s*([\w\s,]+?)\s*:\s*(in|out|inout|buffer)\s+(.*?)\s*$/is;
			my ($names, $direction, $type) = ($1, lc $2, $3);
			my $width = $type =~ /\(\s*(.+?)\s+(?:downto|to)\s+(.+?)\s*\)/i ? width ($1, $2, \%param) : 1;
			$direction = { in => "input", out => "output", buffer => "output", inout => "inout" }->{$direction};
			push @ports, map { [ $_, $width, $direction ] } split /\s*,\s*/, $names;
		}
		return \@ports;
	}
	return undef;
}

# --- the scan

open (my $in, "<", $ptf_file) or die "Cannot read $ptf_file: $!\n";
my $ptf = ptf_read (join ("", <$in>));
close ($in);
my $module = ptf_child ($ptf, "SYSTEM $arg{system_name}/MODULE $arg{target_module_name}")
	or die "No module $arg{target_module_name} in $ptf_file\n";
my $top = ptf_value ($module, "WIZARD_SCRIPT_ARGUMENTS/Module_Name");

my $ports;
foreach my $file (split /,/, ptf_value ($module, "HDL_INFO/Imported_HDL_Files"))
{
	$file =~ s{^\./}{$arg{system_directory}/};
	next unless $file =~ /\.(v|vqm|sv|vhd|vhdl)$/i;
	my $vhdl = $1 =~ /^vhd/i;
	open (my $hdl, "<", $file) or die "Cannot read $file: $!\n";
	my $text = join ("", <$hdl>);
	close ($hdl);
	$ports = $vhdl ? vhdl_ports ($text, $top) : verilog_ports ($text, $top);
	last if $ports;
}
die "Module $top is not in the design files.\n" unless $ports;

my ($interface) = grep { ptf_value ($module, "$_/SYSTEM_BUILDER_INFO/Is_Enabled") eq "1" }
	("SLAVE avalonS", "SLAVE ahbS", "MASTER avalonM", "MASTER ahbM");
$interface = ptf_child ($module, $interface || "SLAVE") or die "No bus interface is enabled.\n";
my $wiring = [ "PORT_WIRING", "", [] ];
@{$interface->[2]} = ((grep { $_->[0] ne "PORT_WIRING" } @{$interface->[2]}), $wiring);
foreach my $port (@$ports)
{
	my ($name, $width, $direction) = @$port;
	push @{$wiring->[2]}, [ "PORT", $name, [ [ "width", $width ], [ "direction", $direction ],
		[ "type", $signal_type{$name} || "" ] ] ];
}

open (my $out, ">", $ptf_file) or die "Cannot write $ptf_file: $!\n";
print $out ptf_text ($ptf, "");
close ($out);
