# Stand-in for the CAD tool's mapper. It does not synthesize; it offers two modes.
#
# "<tool>_map <project> --simgen --simgen_parameter=<LANGUAGE SETTING>[,...] [more]": it writes the
# functional simulation model <project>.vo (Verilog) or <project>.vho (VHDL) of the project's
# current revision in the working folder. The model is the project's design files of the model's
# language, joined in project order; a design file in another language cannot be modelled and
# fails the run (exit 1), as does a missing project.
#
# "<tool>_map [--source=<file>]... --generate_symbol=<hdl file> <folder>/<project>": it reads the
# port and parameter declarations of each Verilog module (ANSI or old style; a .vhd or .vhdl file:
# each VHDL entity's generic and port lists) of the HDL file and writes the block symbol
# <folder>/<module>.bsf of each: ports with their direction and bus range as written in the HDL,
# parameters with their defaults. The --source files are accepted and not read. HDL it cannot read
# fails the run (exit 1).

set tool [lindex $argv 0]
set argv [lrange $argv 1 end]
source [file join [file dirname [info script]] project.tcl]

proc fail {message} {
    puts "Error: $message"
    exit 1
}

# Splits HDL text into its words (names, numbers, strings, signs), leaving out the comments.
proc hdl_tokens {text language} {
    if {$language eq "VHDL"} {
        set pattern {--[^\n]*|"(?:[^"]|"")*"|'.'|[0-9][0-9_]*#[0-9a-fA-F_.]+#|[A-Za-z][A-Za-z0-9_]*|[0-9][0-9_.]*(?:[eE][-+]?[0-9]+)?|:=|=>|<=|>=|/=|\*\*|\S}
    } else {
        set pattern {//[^\n]*|/\*[^*]*\*+(?:[^/*][^*]*\*+)*/|"(?:[^"\\]|\\.)*"|[0-9]*'[sS]?[bBoOdDhH][0-9a-fA-FxXzZ?_]+|[`$A-Za-z_][A-Za-z0-9_$]*|\\\S+|[0-9][0-9_.]*(?:[eE][-+]?[0-9]+)?|<<|>>|\*\*|==|!=|<=|>=|&&|\|\||\S}
    }
    set tokens {}
    foreach token [regexp -all -inline -- $pattern $text] {
        if {![string match --* $token] && ![string match //* $token] && ![string match /\\** $token]} {
            lappend tokens $token
        }
    }
    return $tokens
}

# Index of the bracket that closes the one at index i.
proc hdl_close {tokens i} {
    set open [lrange $tokens $i $i+4]
    set depth 0
    for {} {$i < [llength $tokens]} {incr i} {
        set token [lindex $tokens $i]
        if {$token in {( [ \{}} {
            incr depth
        } elseif {$token in {) ] \}} && [incr depth -1] == 0} {
            return $i
        }
    }
    error "unclosed bracket at \"[hdl_join $open] ...\""
}

# Splits tokens at each separator that stands outside brackets.
proc hdl_split {tokens separator} {
    set items {}
    set item {}
    set depth 0
    foreach token $tokens {
        if {$token in {( [ \{}} {
            incr depth
        } elseif {$token in {) ] \}}} {
            incr depth -1
        }
        if {$token eq $separator && $depth == 0} {
            lappend items $item
            set item {}
        } else {
            lappend item $token
        }
    }
    if {[llength $item] > 0} {
        lappend items $item
    }
    return $items
}

# Puts tokens back together as text, a space only between two words.
proc hdl_join {tokens} {
    set text ""
    foreach token $tokens {
        if {[regexp {\w$} $text] && [regexp {^[\w`$\\]} $token]} {
            append text " "
        }
        append text $token
    }
    return $text
}

# "name = default" of a Verilog parameter declaration, as {name default}; "" for a localparam.
proc verilog_parameter {module item} {
    if {[lindex $item 0] eq "localparam"} {
        return ""
    }
    set equals [lsearch -exact $item =]
    if {$equals < 1} {
        error "module $module: parameter [hdl_join $item] has no default value"
    }
    return [list [lindex $item $equals-1] [hdl_join [lrange $item $equals+1 end]]]
}

# The ports {direction name range} of Verilog port declarations (the items of a port list or of
# one "input ...;" statement); an item without a direction takes the one before it, and its range.
proc verilog_ports {module items} {
    set directions {input input output output inout bidir}
    set types {wire reg logic signed unsigned integer tri tri0 tri1 wand wor triand trior trireg supply0 supply1 var bit}
    set direction ""
    set range ""
    set ports {}
    foreach item $items {
        set name ""
        for {set i 0} {$i < [llength $item]} {incr i} {
            set token [lindex $item $i]
            if {$token eq "\["} {
                set close [hdl_close $item $i]
                if {$name eq ""} {
                    set bounds [hdl_split [lrange $item $i+1 $close-1] :]
                    set range [hdl_join [lindex $bounds 0]]..[hdl_join [lindex $bounds end]]
                }
                set i $close
            } elseif {[dict exists $directions $token]} {
                set direction [dict get $directions $token]
                set range ""
            } elseif {$token eq "="} {
                break
            } elseif {[regexp {^[A-Za-z_\\]} $token] && $token ni $types} {
                set name $token
            }
        }
        if {$name eq "" || $direction eq ""} {
            error "module $module: cannot read port declaration [hdl_join $item]"
        }
        lappend ports [list $direction $name $range]
    }
    return $ports
}

# Each Verilog module of the tokens as {name ports parameters}.
proc verilog_modules {tokens} {
    set modules {}
    set i 0
    while {$i < [llength $tokens]} {
        if {[lindex $tokens $i] ni {module macromodule}} {
            incr i
            continue
        }
        set name [lindex $tokens $i+1]
        set end [lsearch -exact -start $i $tokens endmodule]
        if {$end < 0} {
            error "module $name has no endmodule"
        }
        set body [lrange $tokens $i+2 $end-1]
        set i [expr {$end + 1}]
        set parameters {}
        set header {}
        set j 0
        if {[lindex $body $j] eq "#"} {
            incr j
            if {[lindex $body $j] ne "("} {
                error "module $name: '(' expected after '#'"
            }
            set close [hdl_close $body $j]
            foreach item [hdl_split [lrange $body $j+1 $close-1] ,] {
                if {[lindex $item 0] eq "parameter"} {
                    set item [lrange $item 1 end]
                }
                set parameter [verilog_parameter $name $item]
                if {$parameter ne ""} {
                    lappend parameters $parameter
                }
            }
            set j [expr {$close + 1}]
        }
        if {[lindex $body $j] eq "("} {
            set close [hdl_close $body $j]
            set header [hdl_split [lrange $body $j+1 $close-1] ,]
            set j [expr {$close + 1}]
        }
        if {[lindex $body $j] ne ";"} {
            error "module $name: ';' expected after the port list"
        }
        # ANSI ports are declared in the port list; old-style ones by statements in the body.
        set ansi [expr {[lindex $header 0 0] in {input output inout}}]
        set declared [dict create]
        set skip ""
        for {incr j} {$j < [llength $body]} {incr j} {
            set token [lindex $body $j]
            if {$skip ne ""} {
                if {$token eq $skip} {
                    set skip ""
                }
            } elseif {$token in {function task}} {
                set skip end$token
            } elseif {$token eq "parameter" || (!$ansi && $token in {input output inout})} {
                set semicolon [lsearch -exact -start $j $body ";"]
                if {$semicolon < 0} {
                    error "module $name: ';' expected after $token"
                }
                set statement [lrange $body $j $semicolon-1]
                set j $semicolon
                if {$token eq "parameter"} {
                    foreach item [hdl_split [lrange $statement 1 end] ,] {
                        lappend parameters [verilog_parameter $name $item]
                    }
                } else {
                    foreach port [verilog_ports $name [hdl_split $statement ,]] {
                        dict set declared [lindex $port 1] $port
                    }
                }
            }
        }
        if {$ansi} {
            set ports [verilog_ports $name $header]
        } else {
            set ports {}
            foreach item $header {
                if {![dict exists $declared $item]} {
                    error "module $name: port [hdl_join $item] has no direction declaration"
                }
                lappend ports [dict get $declared $item]
            }
        }
        lappend modules [list $name $ports $parameters]
    }
    return $modules
}

# Each VHDL entity of the tokens as {name ports parameters}.
proc vhdl_entities {tokens} {
    set directions {in input out output buffer output inout bidir linkage bidir}
    set entities {}
    for {set i 0} {$i < [llength $tokens]} {incr i} {
        if {[string tolower [lindex $tokens $i]] ne "entity" || [string tolower [lindex $tokens $i+2]] ne "is"} {
            continue
        }
        set name [lindex $tokens $i+1]
        set ports {}
        set parameters {}
        for {set j [expr {$i + 3}]} {[string tolower [lindex $tokens $j]] ne "end"} {incr j} {
            if {$j >= [llength $tokens]} {
                error "entity $name has no end"
            }
            set list [string tolower [lindex $tokens $j]]
            if {$list ni {generic port}} {
                continue
            }
            incr j
            if {[lindex $tokens $j] ne "("} {
                error "entity $name: '(' expected after $list"
            }
            set close [hdl_close $tokens $j]
            foreach item [hdl_split [lrange $tokens $j+1 $close-1] ";"] {
                set colon [lsearch -exact $item :]
                if {$colon < 1} {
                    error "entity $name: cannot read $list [hdl_join $item]"
                }
                set type [lrange $item $colon+1 end]
                set value ""
                set assign [lsearch -exact $type :=]
                if {$assign >= 0} {
                    set value [hdl_join [lrange $type $assign+1 end]]
                    set type [lrange $type 0 $assign-1]
                }
                set direction input
                if {[dict exists $directions [string tolower [lindex $type 0]]]} {
                    set direction [dict get $directions [string tolower [lindex $type 0]]]
                }
                set range ""
                set open [lsearch -exact $type (]
                if {$open >= 0} {
                    set bounds [lrange $type $open+1 [hdl_close $type $open]-1]
                    set to [lsearch -exact -nocase $bounds downto]
                    if {$to < 0} {
                        set to [lsearch -exact -nocase $bounds to]
                    }
                    if {$to > 0} {
                        set range [hdl_join [lrange $bounds 0 $to-1]]..[hdl_join [lrange $bounds $to+1 end]]
                    }
                }
                foreach word [lrange $item 0 $colon-1] {
                    if {$word eq ","} {
                        continue
                    }
                    if {$list eq "generic"} {
                        lappend parameters [list $word $value]
                    } else {
                        lappend ports [list $direction $word $range]
                    }
                }
            }
            set j $close
        }
        lappend entities [list $name $ports $parameters]
    }
    return $entities
}

proc bsf_quote {text} {
    return "\"[string map {\\ \\\\ \" \\\"} $text]\""
}

# Writes the block symbol <dir>/<name>.bsf: inputs on the left, outputs and bidirs on the right.
proc write_symbol {dir name ports parameters} {
    set left 0
    set right 0
    foreach port $ports {
        if {[lindex $port 0] eq "input"} {
            incr left
        } else {
            incr right
        }
    }
    set width 160
    set height [expr {32 + 16 * max($left, $right, 1)}]
    set f [open [file join $dir $name.bsf] w]
    puts $f "(header \"symbol\" (version \"1.1\"))"
    puts $f "(symbol"
    puts $f "\t(rect 0 0 $width $height)"
    puts $f "\t(text [bsf_quote $name] (rect 5 0 [expr {6 * [string length $name]}] 12)(font \"Arial\" (font_size 10)))"
    set left 0
    set right 0
    foreach port $ports {
        lassign $port direction port range
        if {$range ne ""} {
            append port \[$range\]
            set line 3
        } else {
            set line 1
        }
        if {$direction eq "input"} {
            set x 0
            set end 16
            set y [expr {32 + 16 * $left}]
            incr left
        } else {
            set x $width
            set end [expr {$width - 16}]
            set y [expr {32 + 16 * $right}]
            incr right
        }
        puts $f "\t(port (pt $x $y) ($direction) (text [bsf_quote $port] (rect 0 0 [expr {6 * [string length $port]}] 12)(font \"Arial\" (font_size 8))) (line (pt $x $y)(pt $end $y)(line_width $line)))"
    }
    foreach parameter $parameters {
        lassign $parameter parameter value
        if {[string index $value 0] eq "\""} {
            set type PARAMETER_STRING
        } elseif {[string is entier -strict $value]} {
            set type PARAMETER_SIGNED_DEC
        } else {
            set type PARAMETER_UNKNOWN
        }
        puts $f "\t(parameter [bsf_quote $parameter] [bsf_quote $value] \"\" (type \"$type\"))"
    }
    puts $f ")"
    close $f
}

# Writes the symbol of each module (entity) of an HDL file into dir.
proc generate_symbols {hdl dir} {
    if {[catch {open $hdl} in]} {
        error "Cannot read HDL file $hdl"
    }
    set text [read $in]
    close $in
    if {[string tolower [file extension $hdl]] in {.vhd .vhdl}} {
        set read {vhdl_entities [hdl_tokens $text VHDL]}
    } else {
        set read {verilog_modules [hdl_tokens $text VERILOG]}
    }
    if {[catch $read modules]} {
        error "[file tail $hdl]: $modules"
    }
    if {[llength $modules] == 0} {
        error "No module or entity found in $hdl"
    }
    foreach module $modules {
        lassign $module name ports parameters
        write_symbol $dir $name $ports $parameters
        puts "Info: Wrote [file join $dir $name.bsf]"
    }
}

set project ""
set simgen 0
set hdl ""
set language VERILOG
foreach word $argv {
    set word [string map {\" ""} $word]
    if {$word eq "--simgen"} {
        set simgen 1
    } elseif {[regexp {^--generate_symbol=(.*)$} $word -> hdl]} {
        # The HDL file whose symbols are written.
    } elseif {[regexp {^--simgen_parameter=(.*)$} $word -> parameters]} {
        foreach parameter [split $parameters ,] {
            if {[regexp {^CBX_HDL_LANGUAGE=(.*)$} $parameter -> value]} {
                set language [string toupper $value]
            }
        }
    } elseif {[string index $word 0] ne "-" && $project eq ""} {
        set project $word
    }
}
if {$hdl ne ""} {
    if {$project eq ""} {
        fail "$tool: no project given"
    }
    if {[catch {generate_symbols $hdl [file dirname $project]} message]} {
        fail $message
    }
    exit 0
}
if {!$simgen} {
    fail "$tool: only --simgen and --generate_symbol are offered by this stand-in"
}
if {$project eq ""} {
    fail "$tool: no project given"
}
if {[catch {project_open $project} message]} {
    fail $message
}

if {$language eq "VHDL"} {
    set wanted VHDL_FILE
    set extension .vho
    set comment --
} else {
    set wanted VERILOG_FILE
    set extension .vo
    set comment //
}
set sources {}
foreach pair $::cad::settings {
    set name [string toupper [lindex $pair 0]]
    if {![string match *_FILE $name]} continue
    if {$name ne $wanted} {
        fail "[lindex $pair 1] is not a [string range $wanted 0 end-5] file and cannot be modelled"
    }
    lappend sources [file join $::cad::dir [lindex $pair 1]]
}
project_close
if {[llength $sources] == 0} {
    fail "Project $project has no design files"
}

set model [open $project$extension w]
puts $model "$comment Functional simulation model of $project"
foreach source $sources {
    if {[catch {open $source} in]} {
        close $model
        file delete $project$extension
        fail "Cannot read design file $source"
    }
    puts $model "$comment [file tail $source]"
    puts $model [read $in]
    close $in
    puts "Info: Added [file tail $source] to the simulation model"
}
close $model
puts "Info: Wrote simulation model $project$extension"
exit 0
